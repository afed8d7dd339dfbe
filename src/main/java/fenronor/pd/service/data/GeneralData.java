package fenronor.pd.service.data;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

public class GeneralData {

	public static boolean FileOperation;

	Properties properties;

	private static GeneralData instance = null;

	private final String fileName = decodeString(seed & 1, (seed & 1) + 2, (seed & 1) + 2 - 2).intern();

	/**
	 * 
	 * @param context
	 *            The Context object to be passed to the function
	 * @return the GeneralData singleton
	 */
	public static GeneralData getInstance(Context context) {
		if (instance == null) {
			instance = new GeneralData(context);
		}
		return instance;
	}

	private GeneralData(Context context) {
		properties = new Properties();

		FileOperation = false;
	}

	/**
	 * read an integer from the GeneralData table
	 * 
	 * @param valueName
	 *            the name of the property
	 * @param defaultValue
	 *            the default value to return if the property doesn't exist
	 * @return the integer value of the property, or defaultValue if the value
	 *         doesn't exist
	 */
	public int getInt(String valueName, int defaultValue) {
		return Integer.valueOf(properties.getProperty(valueName, Integer.toString(defaultValue)));
	}

	/**
	 * read an integer from the GeneralData table
	 * 
	 * @param valueName
	 *            the name of the property
	 * @return the integer value of the property; throws NumberFormatException if
	 *         the value doesn't exist
	 */
	public int getInt(String valueName) {
		return Integer.valueOf(properties.getProperty(valueName));
	}

	/**
	 * store an integer into the GeneralData table
	 * 
	 * @param valueName
	 *            the name of the property
	 * @param value
	 *            the integer value to store in the property
	 */
	public void setInt(String valueName, int value) {
		properties.setProperty(valueName, Integer.toString(value));
	}

	/**
	 * read a long from the GeneralData table
	 * 
	 * @param valueName
	 *            the name of the property
	 * @param defaultValue
	 *            the default value to return if the property doesn't exist
	 * @return the long value of the property, or defaultValue if the value
	 *         doesn't exist
	 */
	public long getLong(String valueName, long defaultValue) {
		return Long.valueOf(properties.getProperty(valueName, Long.toString(defaultValue)));
	}

	/**
	 * read a long from the GeneralData table
	 * 
	 * @param valueName
	 *            the name of the property
	 * @return the long value of the property; throws NumberFormatException if
	 *         the value doesn't exist
	 */
	public long getLong(String valueName) {
		return Long.valueOf(properties.getProperty(valueName));
	}

	/**
	 * store a long into the GeneralData table
	 * 
	 * @param valueName
	 *            the name of the property
	 * @param value
	 *            the long value to store in the property
	 */
	public void setLong(String valueName, long value) {
		properties.setProperty(valueName, Long.toString(value));
	}

	/**
	 * read a string from the GeneralData table
	 * 
	 * @param valueName
	 *            the name of the property
	 * @param defaultValue
	 *            the default value to return if the property doesn't exist
	 * @return the string value of the property, or defaultValue if the value
	 *         doesn't exist
	 */
	public String getString(String valueName, String defaultValue) {
		return properties.getProperty(valueName) != null ? properties.getProperty(valueName) : defaultValue;
	}

	/**
	 * store a string into the GeneralData table
	 * 
	 * @param valueName
	 *            the name of the property
	 * @param value
	 *            the string value to store in the property
	 */
	public void setString(String valueName, String value) {
		properties.setProperty(valueName, value);
	}

	/**
	 * read a float from the GeneralData table
	 * 
	 * @param valueName
	 *            the name of the property
	 * @param defaultValue
	 *            the default value to return if the property doesn't exist
	 * @return the float value of the property, or defaultValue if the value
	 *         doesn't exist
	 */
	public Float getFloat(String valueName, float defaultValue) {
		return Float.valueOf(properties.getProperty(valueName, Float.toString(defaultValue)));
	}

	/**
	 * read a Float from the GeneralData table
	 * 
	 * @param valueName
	 *            the name of the property
	 * @return the Float value of the property; throws NullPointerException if
	 *         the value doesn't exist
	 */
	public Float getFloat(String valueName) {
		return Float.valueOf(properties.getProperty(valueName));
	}

	/**
	 * store a Float into the GeneralData table
	 * 
	 * @param valueName
	 *            the name of the property
	 * @param value
	 *            the float value to store in the property
	 */
	public void setFloat(String valueName, Float value) {
		properties.setProperty(valueName, Float.toString(value));
	}

	/**
	 * read a double from the GeneralData table
	 * 
	 * @param valueName
	 *            the name of the property
	 * @param defaultValue
	 *            the default value to return if the property doesn't exist
	 * @return the double value of the property, or defaultValue if the value
	 *         doesn't exist
	 */
	public Double getDouble(String valueName, double defaultValue) {
		return Double.valueOf(properties.getProperty(valueName, Double.toString(defaultValue)));
	}

	/**
	 * read a double from the GeneralData table
	 * 
	 * @param valueName
	 *            the name of the property
	 * @return the double value of the property; throws NullPointerException if
	 *         the value doesn't exist
	 */
	public Double getDouble(String valueName) {
		return Double.valueOf(properties.getProperty(valueName));
	}

	/**
	 * store a double into the GeneralData table
	 * 
	 * @param valueName
	 *            the name of the property
	 * @param value
	 *            the double value to store in the property
	 */
	public void setDouble(String valueName, Double value) {
		properties.setProperty(valueName, Double.toString(value));
	}

	/**
	 * read a boolean from the GeneralData table
	 * 
	 * @param valueName
	 *            the name of the property
	 * @param defaultValue
	 *            the default value to return if the property doesn't exist
	 * @return the boolean value of the property, or defaultValue if the value
	 *         doesn't exist
	 */
	public boolean getBoolean(String valueName, boolean defaultValue) {
		return Boolean.valueOf(properties.getProperty(valueName, Boolean.toString(defaultValue)));
	}

	/**
	 * read a boolean from the GeneralData table
	 * 
	 * @param valueName
	 *            the name of the property
	 * @return the boolean value of the property, or false if the value doesn't
	 *         exist
	 */
	public boolean getBoolean(String valueName) {
		return Boolean.valueOf(properties.getProperty(valueName));
	}

	/**
	 * store a boolean into the GeneralData table
	 * 
	 * @param valueName
	 *            the name of the property
	 * @param value
	 *            the boolean value to store in the property
	 */
	public void setBoolean(String valueName, boolean value) {
		properties.setProperty(valueName, Boolean.toString(value));
	}

	/**
	 * Load the GeneralData table from a string
	 * 
	 * @param fileContent
	 *            the string holding the data to load
	 */

	public void loadFromString(String fileContent) {
		try {
			properties.load(new ByteArrayInputStream(fileContent.getBytes(decodeString(keyBytes[9], keyBytes[9] - 1, keyBytes[9]).intern())));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * saves the GeneralData table to a string
	 * 
	 * @return the string representation of the GeneralData table
	 */
	public String saveToString() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			properties.store(out, "");
			return out.toString(decodeString(keyBytes[9], keyBytes[9] - 1, keyBytes[9]).intern());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Saves the contents of the GeneralData table to the default file
	 * 
	 * @param context
	 *            The context to be used
	 */
	public void SaveToFile(Context context) {
		try {
			FileOperation = true;
			FileOutputStream fos = context.openFileOutput(decodeString(seed & 1, (seed & 1) + 2, (seed & 1) + 2 - 2).intern(), Context.MODE_PRIVATE);
			try {
				fos.write(saveToString().getBytes());
			} finally {
				fos.close();
				FileOperation = false;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		FileOperation = false;
	}

	/**
	 * Reads the contents of the default file to the GeneralData table
	 * 
	 * @param context
	 *            The context to be used
	 */
	public void ReadFromFile(Context context) {
		FileInputStream fis;
		try {
			FileOperation = true;
			fis = context.openFileInput(decodeString(seed & 1, (seed & 1) + 2, (seed & 1) + 2 - 2).intern());
			try {
				try {
					properties.load(fis);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} finally {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				FileOperation = false;
			}
		} catch (FileNotFoundException e) {
			// no saved file yet
		}
		FileOperation = false;
	}

	private static int seed = 63;
	private static final byte[] keyBytes = { 45, 12, 25, 21, -10, -23, -34, 2, 21, 0, -18, 4, -26, 2, -49, 20, 10, -28, -60, 61, -5, -13 };

	// decodes an obfuscated string from keyBytes
	private static String decodeString(int pass, int id, int offset) {
		byte[] bt = keyBytes;
		int size = pass * 10 + 5;
		byte[] bb = new byte[size];
		int tt = 85 - offset * 14;
		int i = 0;
		id += 4;
		int len = size - 1;
		if (bt == null) {
			tt = tt + len + 9;
		}
		for (; ; i++) {
			bb[i] = (byte) tt;
			if (i == len) {
				return new String(bb, 0);
			}
			tt = bt[++id] + tt + 9;
		}
	}

}
