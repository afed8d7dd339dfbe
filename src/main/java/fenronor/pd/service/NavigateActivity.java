package fenronor.pd.service;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lists the service's log lines; a long press shows one in a dialog (LogLineLongClickListener).
 */
public class NavigateActivity extends Activity {
	String[] mSysLoggerStrings;
	String[] mLogTypesStrings;
	Context ctx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
		synchronized (MobilityService.mLogLines) {
			mSysLoggerStrings = MobilityService.mLogLines.toArray(new String[0]);
			mLogTypesStrings = MobilityService.mLogTypes.toArray(new String[0]);
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mSysLoggerStrings));
		list.setOnItemLongClickListener(new LogLineLongClickListener(this));
		setContentView(list);
	}
}
