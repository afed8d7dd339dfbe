package io.talradex.user.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import io.talradex.user.utils.Utils;

/**
 * A call to the backend off the main thread; its answer goes to the listener on the main thread.
 */
abstract class BackendTask extends AsyncTask<String, Void, String> {
    protected final Context ctx;
    private final Utils.OnTaskCompleted listener;

    BackendTask(Context ctx, Utils.OnTaskCompleted listener) {
        this.ctx = ctx;
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(String result) {
        listener.onTaskCompleted(result);
    }

}
