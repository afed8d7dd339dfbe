package io.talradex.user.asynctasks;

import android.content.Context;

import io.talradex.user.utils.Utils;

/**
 * One backend call: (method, path, name, value, ...). Gives the backend's answer, or null when it failed.
 */
public class Backend_call extends BackendTask {
    public Backend_call(Context ctx, Utils.OnTaskCompleted listener) {
        super(ctx, listener);
    }

    @Override
    protected String doInBackground(String... args) {
        String[] params = new String[args.length - 2];
        System.arraycopy(args, 2, params, 0, params.length);
        return Utils.backend(args[0], args[1], Utils.token(params));
    }
}
