package a.a.a.a.a.c;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

/**
 * STAND-IN for a shrunk AsyncTask class (Params, Progress, Result) that rakuten's
 * helper/RakutenBillHelper subclasses. Only the members it uses: execute(params) runs
 * doInBackground on the platform's AsyncTask serial executor, then onPostExecute with its result
 * on the main thread, and returns the task.
 */
public abstract class a_2<Params, Progress, Result> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    @SafeVarargs
    public final a_2<Params, Progress, Result> execute(Params... params) {
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            Result result = doInBackground(params);
            MAIN.post(() -> onPostExecute(result));
        });
        return this;
    }
}
