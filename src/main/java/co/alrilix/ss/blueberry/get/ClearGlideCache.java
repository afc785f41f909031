/*
 * Clears Glide's image caches: the memory cache only when asked, on the UI thread in onPreExecute,
 * then the disk cache on a background thread in doInBackground, as Glide requires for those two
 * calls.
 */
package co.alrilix.ss.blueberry.get;

import android.content.Context;
import android.os.AsyncTask;

import co.alrilix.ss.blueberry.util.AppDelegate;

import com.bumptech.glide.Glide;

public class ClearGlideCache extends AsyncTask<Void, Void, Void> {

    AppDelegate appDelegate = AppDelegate.getInstance();

    Context mContext;
    Boolean mCleanMemory;

    /**
     * Both arguments are stored before execute because the task callbacks read them; an AsyncTask
     * runs only once, so each clear needs a new instance.
     */
    public void get(Context context, Boolean cleanMemory) {
        mContext = context;
        mCleanMemory = cleanMemory;

        this.execute();
    }

    @Override
    protected void onPreExecute() {
        if (mCleanMemory) {
            Glide.get(mContext).clearMemory();
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        Glide.get(mContext).clearDiskCache();
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {

    }
}
