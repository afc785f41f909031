/*
 * Fetches the server's image list on a background thread, then expands each entry into three URL
 * variants in the shared AppDelegate list. get(Context) must be called first: it stores the
 * context and screen density, then starts the task. doInBackground requests the "/images"
 * endpoint. onPostExecute parses the JSON, rebuilds the URL list, saves the URL count through the
 * local view model and tells ContentViewController whether loading succeeded or failed.
 */
package co.alrilix.ss.blueberry.get;

import android.content.Context;
import android.os.AsyncTask;

import co.alrilix.ss.blueberry.ContentViewController;
import co.alrilix.ss.blueberry.local_database.entities.LocalContent;
import co.alrilix.ss.blueberry.util.AppDelegate;
import co.alrilix.ss.blueberry.util.ConversionMethods;
import co.alrilix.ss.blueberry.util.DateMethods;
import co.alrilix.ss.blueberry.util.HTTPDataHandler;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetImages extends AsyncTask<String, Void, String> {

	private static final String TAG = "GetImages";
	
	AppDelegate appDelegate;
	Context mContext;
	ConversionMethods conversionMethods;
	DateMethods dateMethods;
	
	public GetImages() {
		appDelegate = AppDelegate.getInstance();
	}

	/**
	 * Screen density set in get(); onPostExecute multiplies it by 105 for the thumbnail width, so
	 * density 2.0 gives "/size/width/210.0", because the float result is concatenated as text.
	 */
	Float dp;
	/**
	 * Get image list asynchronously
	 * @param context
	 */
	public void get(Context context) {
		this.mContext = context;
		
		conversionMethods = new ConversionMethods(mContext);
		dateMethods = new DateMethods(mContext);

		dp = context.getResources().getDisplayMetrics().density;

		// An AsyncTask instance can be executed only once, so each new load needs a new GetImages.
		execute(new String[] { "" });
	}

	@Override
	protected String doInBackground(String... arg0) {
		String returned = "";
        String urlString = appDelegate.getServerDataUrl() + "/images";
        HTTPDataHandler hh = new HTTPDataHandler();		
		returned = hh.GetHTTPData(urlString);
		return returned;
	}
	
	@Override
	protected void onPostExecute(String result) {
		// A null response, a response without "data" and malformed JSON all end in
		// imagesLoadFailed.
		if (result != null) {
			
			JSONObject jObj = null;
			try {
				jObj = new JSONObject(result);
				
            if (!jObj.isNull("data")) {

            	JSONArray imageArray = jObj.getJSONArray("data");
            	// The list is replaced rather than added to, so a reload drops URLs from an
            	// earlier run.
            	appDelegate.setImageUrls(new ArrayList<String>());
            	for (int i = 0; i < imageArray.length(); i++) {
            		JSONObject iObj = imageArray.getJSONObject(i);
            		// Entries without a "url" are skipped; each other entry adds exactly three
            		// URLs.
            		if(!iObj.isNull("url")) {
            			
            			//1 - add 1x icon, 
                    	if (iObj.getString("url").contains("/icon")) {
                    		appDelegate.getImageUrls().add(iObj.getString("url") + "/@1x");
                    		//2 - add 2x icon,
                    		appDelegate.getImageUrls().add(iObj.getString("url") + "/@2x");
                    		//3- add 3x icon
                    		appDelegate.getImageUrls().add(iObj.getString("url") + "/@3x");
                    	}
                    	else {
                    		//1 - add density-scaled thumbnail, 
                    		appDelegate.getImageUrls().add(iObj.getString("url") + "/size/width/" + (dp * 105));
                    		//2 - add 828px-wide image,
                    		appDelegate.getImageUrls().add(iObj.getString("url") + "/size/width/828");
                    		//3- add original image
                    		appDelegate.getImageUrls().add(iObj.getString("url"));
                    	}
            		}
            	}

            	if (appDelegate.getLocalViewModel() != null) {
            		// Saves the URL count as text with type "IMG" and the latest content
            		// revision's title, so getLatestContentRevision must not be null here.
            		appDelegate.getLocalViewModel().insert(new LocalContent(8, String.valueOf(appDelegate.getImageUrls().size()), "IMG", appDelegate.getLatestContentRevision().getTitle(), new Date()));
            	}
            	
            	// The activity may not exist yet, so callbacks are sent only when an instance is
            	// present.
            	if (ContentViewController.getActivityInstance() != null) {
            		ContentViewController.getActivityInstance().imagesLoaded();
            	}
            	
            }
            else {
            	if (ContentViewController.getActivityInstance() != null) {
            		ContentViewController.getActivityInstance().imagesLoadFailed();
            	}	
            }
				
			} catch (JSONException e) {
        	if (ContentViewController.getActivityInstance() != null) {
        		ContentViewController.getActivityInstance().imagesLoadFailed();
        	}	
				e.printStackTrace();
			}

		}
		else {
        	if (ContentViewController.getActivityInstance() != null) {
        		ContentViewController.getActivityInstance().imagesLoadFailed();
        	}	
		}
	} 
}
