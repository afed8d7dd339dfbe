/*
 * Drives the speed camera alerts by querying a CamerasDataBase built from a data source. When the
 * data base reports an alert, it shows an animated speed-limit image in a toast, plays a sound,
 * and sends a log line with position and speed through MobilityService.SendLogToServer. Repeat
 * alerts are held back in two ways: the same camera index is not alerted again within a minute,
 * and toasts appear at most once every four seconds. Sound playback is shared across instances
 * through a static MediaPlayer and a static playing flag. Resource names, log tags and messages
 * are rebuilt at run time by decodeString.
 */
package fenronor.pd.service.camera;

import fenronor.pd.service.MobilityService;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.Log;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

public class SpeedControl {

	private static final byte[] encodedStrings;

	static { 
		encodedStrings = new byte[] { 94, -39, 59, 50, 50, -8, 11, 13, -3, -18,
				-7, 4, 35, 17, -3, 18, -12, 23, -11, 1, 0, 8, 6, 9, 10, -12,
				27, 19, -12, 27, -17, 6, 15, -2, 22, 40, 4, -44, 2, 2, 21, -8,
				23, 4, -1, -5, 25, 2, -6, 5, 4, 4, 3, 17, -3, 18, -12, 3, -38,
				1, 5, 77, -63, 1, 5, 52, -33, -4, 4, -1, -5, 25, 2, -6, 5, 4,
				4, 3, 17, -3, 18, -12, 3, -38, 1, 5, 77, -63, 1, 5, 52, -34,
				-3, 2, -6, 5, 4, 0, 9, 3, 17, -3, 18, -12, 3, 7, 12, 2, 1, 8,
				4, -1, -5, 25, 2, -6, 5, 4, 4, 3, 17, -3, 18, -12, 3, -38, 1,
				5, 77, -63, 1, 5, 52, -35, -2, 4, -1, -5, 25, 2, -6, 5, 4, 4, 3,
				17, -3, 18, -12, 3, -38, 1, 5, 77, -63, 1, 5, 52, -37, 0, 4, -1,
				-5, 25, 2, -6, 5, 4, 4, 3, 17, -3, 18, -12, 3, -38, 1, 5, 77,
				-63, 1, 5, 52, -36, -1, 34, -6, 5, 4, -28, 49, 4, 11, 3, 2, 2,
				-71, 78, 10, 11, -6, -3, 24, -10, 4, -51, -7, 75, 8, 8, -2, -64,
				78, 15, -78, -8, -2, 21, -12, 24, 0, 8, 18, 0, 9, 61, 2, -6, 5,
				4, -34, 4, -1, -5, 25, 2, -6, 5, 4, 4, 3, 17, -3, 18, -12, 3,
				-38, 1, 5, 77, -63, 1, 5, 52, -41, 5, 4, 4, -1, -5, 25, 2, -6,
				5, 4, 4, 3, 17, -3, 18, -12, 3, -38, 1, 5, 77, -63, 1, 5, 52,
				-41, 4, 5, 34, -6, 5, 4, -28, 35, 17, -46, -21, 49, 26, 24, -50 };
		decodeSeed = 157;
	}

	private static int decodeSeed;
	
	// Control type
	public final static int AUDIO_ALERT_FLAG		= 		1;
	public final static int TTS_ALERT_FLAG 			= 		2;
	public final static int	VIBRATION_ALERT_FLAG	= 		4;
	public final static int VISUAL_ALERT_FLAG 		= 		8;
	
	
	/**
	 * Stored and returned only through getAlerts and setAlerts.
	 */
	private int alerts													= NO_ALERTS;
	

		
	/**
	 * These are static, so a sound started by one instance blocks the others until it completes or
	 * audioAlertStop runs.
	 */
	private static MediaPlayer mediaPlayer 								= null;	
	private static boolean isAudioPlaying								= false;
	
	private long lastToastTime 											= 0;
	/**
	 * Holds the camera index of the last alert and the elapsedRealtime when it was raised; -1
	 * means no recent alert.
	 */
	private int lastAlertId												= -1;
	private long lastAlertTime											= 0;
	
	private CamerasDataBase dataBase;
	
	private Context context 											= null;
	
	/**
	 * Suffix appended to the decoded sound resource prefix in audioAlert; setCameraName replaces
	 * it.
	 */
	private String cameraName											= decodeString( 45, 245, encodedStrings[46]);
	
	
	  public SpeedControl (Context aContext, String dataSource) { 		

		  context = aContext;
		  // The data base is created here and is refreshed only by update.
		  dataBase = new CamerasDataBase(context, dataSource);

		  if ((MobilityService.mDebugMode &
				  MobilityService.DEBUG_LOGCAT_OUTPUT) > 0) Log.i(decodeString(
						  encodedStrings[22], encodedStrings[22] | 0x111, (encodedStrings[22] | 0x111) & 0x78), decodeString(
						  encodedStrings[202], 98, encodedStrings[20]) + dataSource);
	  }  

	public void setCameraName(String name) {
		this.cameraName = name;
	}
	
	public void update() {
	    dataBase.update();
	}
	
	public int getAlerts() {
		return this.alerts;
	}
	
	public void setAlerts(int alerts) {
		this.alerts = alerts;
	}
	
	/**
	 * Delegates to the data base and passes the radius through unchanged.
	 */
	public boolean checkIfCameraNear(double lat, double lng, double radius) {
		return dataBase.checkCamerasDistance(lat, lng, radius);		
	}

	
	/**
	 * Returns whether the data base reported an alert, even when the alert is not shown because
	 * the same camera alerted within the last minute.
	 */
	public boolean checkAlert (Context context, double lat, double lng, int speed, int direction, boolean gpsUgly) {

		CamerasDataBase.Alert alert = dataBase.checkCamerasForAlert(lat, lng, speed, direction, gpsUgly);
		// After 60 seconds without a new alert, the last camera index is forgotten so the same
		// camera may alert again. Example: camera 5 alerts at 0 s, a report at 30 s is silent, and
		// at 61 s lastAlertId is reset to -1 so camera 5 alerts again. Because lastAlertTime
		// starts at 0, the reset also happens on the first call once the device has been up for
		// over a minute.
		if (lastAlertTime + 60*1000 < SystemClock.elapsedRealtime()) {
			lastAlertId = -1;
		}
		if (alert.found && alert.cameraIndex != lastAlertId) {
			// The four-second toast limit is separate from the one-minute camera rule, so a new
			// camera within four seconds of a toast gets sound but no image.
			showAlertIcon(context, 200, alert.speedLimit);
			audioAlert(context);
			lastAlertId = alert.cameraIndex;
			lastAlertTime = SystemClock.elapsedRealtime();
			// The log line joins decoded labels with longitude, latitude and speed, in that order.
			MobilityService.SendLogToServer(decodeString( encodedStrings[202],
					encodedStrings[20], encodedStrings[13]) + lng + 
					decodeString( encodedStrings[20], encodedStrings[20] | 0xf9, encodedStrings[293]) + lat + decodeString( encodedStrings[20], 
							encodedStrings[20] | 0x3a, encodedStrings[202]) + speed);
		} 
		
		return alert.found;
	}
	  
	  /**
	   * Toasts are limited to one every four seconds through lastToastTime.
	   */
	  private void showAlertIcon (Context context, int duration, double speedLimit) {
		  if (lastToastTime + 4*1000 <= SystemClock.elapsedRealtime()) {
			  lastToastTime = SystemClock.elapsedRealtime();
	          Toast toast = new Toast(context);
	          LinearLayout layout = new LinearLayout(context);
	          layout.setOrientation(LinearLayout.VERTICAL);
	          ImageView image = new ImageView(context);
	          // Each limit from 50 to 110 in steps of 10 picks its own image resource by decoded
	          // name. Any other value, including a fractional one such as 55.5, falls back to a
	          // default image.
	          if (speedLimit == 50) {
	        	  image.setImageResource(MobilityService.getResourseIdByName(context.getApplicationContext().getPackageName(), decodeString(
	        			  -encodedStrings[254], 256, encodedStrings[17]), decodeString( encodedStrings[65] + 1, decodeSeed & 1014, encodedStrings[49])));
	          } else if (speedLimit == 60) {
	        	  image.setImageResource(MobilityService.getResourseIdByName(context.getApplicationContext().getPackageName(), decodeString( 
	        			  -encodedStrings[254], 256, encodedStrings[17]), decodeString( encodedStrings[65] + 1, 123, encodedStrings[49])));
	          } else if (speedLimit == 70) {
	        	  image.setImageResource(MobilityService.getResourseIdByName(context.getApplicationContext().getPackageName(), decodeString( 
	        			  -encodedStrings[254], 256, encodedStrings[17]), decodeString( encodedStrings[65] + 1, 173, encodedStrings[49])));
	          } else if (speedLimit == 80) {
	        	  image.setImageResource(MobilityService.getResourseIdByName(context.getApplicationContext().getPackageName(), decodeString( 
	        			  -encodedStrings[254], 256, encodedStrings[17]), decodeString( encodedStrings[65] + 1, 215, encodedStrings[49])));
	          } else if (speedLimit == 90) {
	        	  image.setImageResource(MobilityService.getResourseIdByName(context.getApplicationContext().getPackageName(), decodeString( 
	        			  -encodedStrings[254], 256, encodedStrings[17]), decodeString( encodedStrings[65] + 1, 240, encodedStrings[49])));
	          } else if (speedLimit == 100) {
	        	  image.setImageResource(MobilityService.getResourseIdByName(context.getApplicationContext().getPackageName(), decodeString( 
	        			  -encodedStrings[254], 256, encodedStrings[17]), decodeString( encodedStrings[65] + 1, encodedStrings[293], encodedStrings[11])));
	          } else if (speedLimit == 110) {
	        	  image.setImageResource(MobilityService.getResourseIdByName(context.getApplicationContext().getPackageName(), decodeString( 
	        			  -encodedStrings[254], 256, encodedStrings[17]), decodeString( encodedStrings[65] + 1, encodedStrings[65], encodedStrings[11])));
	          } else {
	        	  image.setImageResource(MobilityService.getResourseIdByName(context.getApplicationContext().getPackageName(), decodeString(
	        			  -encodedStrings[254], 256, encodedStrings[17]), decodeString( 56, 190, encodedStrings[7])));
	          }
	          // The animation is looked up by name in the same way and attached before the toast
	          // is shown.
	          image.setAnimation(AnimationUtils.loadAnimation(context, MobilityService.getResourseIdByName(context.getApplicationContext().getPackageName(), decodeString( 
	        		  -encodedStrings[58], encodedStrings[225], encodedStrings[26]) , decodeString( 43, 263, encodedStrings[46]))));
	          layout.addView(image);
	          toast.setView(layout);
	          toast.setDuration(Toast.LENGTH_LONG);
	          toast.show();
		  }
	  }

	public void audioAlert(Context context) {
		 try {
			 if (mediaPlayer == null || !isAudioPlaying) { // no overrides if audio play in progress
				 mediaPlayer = MediaPlayer.create(context, MobilityService.getResourseIdByName(context.getApplicationContext().getPackageName(), decodeString(
						 55, 258, -encodedStrings[189]), decodeString( 56, 265, -encodedStrings[189]) + cameraName));
				 // MediaPlayer.create returns null when the resource cannot be prepared; in that
				 // case the flag stays false and nothing plays.
				 if (mediaPlayer != null) {
					 mediaPlayer.setScreenOnWhilePlaying(true);
					 isAudioPlaying = true;
					 // On completion the flag is cleared and the shared player is released, which
					 // lets the next alert create a new player.
					 mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						 @Override
						 public void onCompletion(MediaPlayer mp) {
							 isAudioPlaying = false;
							 mediaPlayer.release();
						 }
					 });

					 mediaPlayer.start();
				 }
			 }
		 } catch (Exception e)  {
			 // playback failures are ignored
		 }		
	 }
	
	/**
	 * Works like audioAlert(Context) but appends the given name instead of cameraName to the
	 * resource name.
	 */
	public void audioAlert(Context context, String name) {
		 try {
			 if (mediaPlayer == null || !isAudioPlaying) { // no overrides if audio play in progress
				 mediaPlayer = MediaPlayer.create(context, MobilityService.getResourseIdByName(context.getApplicationContext().getPackageName(), decodeString(
						 55, 258, -encodedStrings[189]), decodeString( 56, 265, -encodedStrings[189]) + name));
				 if (mediaPlayer != null) {
					 mediaPlayer.setScreenOnWhilePlaying(true);
					 isAudioPlaying = true;
					 mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						 @Override
						 public void onCompletion(MediaPlayer mp) {
							 isAudioPlaying = false;
							 mediaPlayer.release();
						 }
					 });

					 mediaPlayer.start();
				 }
			 }
		 } catch (Exception e)  {
			 // playback failures are ignored
		 }		
	 }
	
	/**
	 * Stops sound only while it is playing. After release the field still refers to the released
	 * player, but the cleared flag makes the next audioAlert create a new one.
	 */
	public void audioAlertStop (Context context) {
		if (mediaPlayer != null && isAudioPlaying) {
			isAudioPlaying = false;
			mediaPlayer.release();
		}
	}

	/**
	 * Looks up the system service by a decoded name and casts it to Vibrator.
	 */
	private void vibrate (Context context, long duration) {
		Vibrator v = (Vibrator) context.getSystemService(decodeString(
				encodedStrings[2], 68, encodedStrings[17]));
		v.vibrate(duration);		
	}		
	
	public  static final int NO_ALERTS = 0;

	 	
	private void clearState(){
	}

	/**
	 * Builds a string of 31 - lengthParam bytes that starts at base + 59 and reads the table from
	 * index 283 - offset onward. Unlike the other decoders, each next byte adds the table byte and
	 * then subtracts 5. Example: offset 256 starts reading at index 27, and offset 98 at index
	 * 185.
	 */
	private static String decodeString( int base, int offset, int lengthParam )
    {
        byte[] data = encodedStrings;
        int index = 282 - offset;
        int current = base + 59;
        int length = 31 - lengthParam;
        byte[] result = new byte[length];
        int pos = 0;
        if( data == null ) {
            current = current + (length - 1) - 5;
        }

        while( true ) {
            result[pos] = ((byte)current);
            if( pos == length - 1 ) {
                // Interned so that repeated decodes of the same text share one instance.
                return new String( result, 0 ).intern();
            }

            ++index;
            ++pos;
            current = data[index] + current - 5;
        }
    }
}
