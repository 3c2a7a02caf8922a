/*
 * AsyncTask that posts the feedback typed in FeedbackActivity to a remote service and reports the
 * outcome. onPreExecute shows a progress dialog and stores it on the activity, and doInBackground
 * builds a JSON payload from device details and the contact and message fields and posts it.
 * onPostExecute dismisses that dialog, then either clears the saved draft and finishes the
 * activity or saves the draft and shows a failure toast. The value passed between the stages is a
 * Boolean that is true only when the server answers with status 200.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import net.renrira.launcher.FeedbackActivity;
import net.renrira.launcher.R;

import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class FeedbackSubmitTask extends AsyncTask
{

    protected final Object doInBackground(Object aobj[])
    {
        return sendFeedback();
    }

    protected final void onPostExecute(Object obj)
    {
        Boolean boolean1 = (Boolean)obj;
        // Dismisses the dialog that onPreExecute stored on the activity.
        LauncherUtils.dismissProgressDialog(FeedbackActivity.getProgressDialog(feedbackActivity), mCallingActivity);
        if(boolean1.booleanValue())
        {
            // After a successful send the saved draft under "feedback" is emptied, so the next
            // visit starts blank.
            FeedbackActivity.getPrefs(feedbackActivity).edit().putString("feedback", "").commit();
            LauncherUtils.showToastResource(FeedbackActivity.getHostContext(feedbackActivity), R.string.feedback_msg_thanks);
            feedbackActivity.finish();
        } else
        {
            // After a failed send the current message text is saved under "feedback", so it can be
            // restored later.
            FeedbackActivity.getPrefs(feedbackActivity).edit().putString("feedback", FeedbackActivity.getFeedbackEdit(feedbackActivity).getText().toString()).commit();
            LauncherUtils.showToastResource(FeedbackActivity.getHostContext(feedbackActivity), R.string.feedback_msg_send_failed);
        }
    }

    public FeedbackSubmitTask(FeedbackActivity feedbackactivity, Activity launcher)
    {
        feedbackActivity = feedbackactivity;
        mCallingActivity = launcher;
    }

    protected final void onPreExecute()
    {
        FeedbackActivity.setProgressDialog(feedbackActivity, LauncherUtils.showProgressDialog(FeedbackActivity.getHostContext(feedbackActivity), feedbackActivity.getResources().getString(R.string.feedback), feedbackActivity.getResources().getString(R.string.feedback_sending), true, false));
    }

    /**
     * Any exception while building or sending the request leaves the result false.
     */
    private Boolean sendFeedback()
    {
        boolean flag;
        flag = false;
        try
        {
            Context context = FeedbackActivity.getHostContext(feedbackActivity);
            JSONObject jsonobject = buildFeedbackJson(context);
            // 创建client
            HttpClient httpclient = LauncherUtils.createHttpClient();
            // 创建post
            HttpPost httppost = (HttpPost)LauncherUtils.createHttpRequest(
                    context, "http://feedback.launcher.example/feedbacks", false, false);
            // 将json的内容放到NameValuePair中,并加入httppost中
            List namevaluepairs = new ArrayList(1);
            // The whole JSON document travels as a single URL-encoded form field named "feedback".
            namevaluepairs.add(new BasicNameValuePair("feedback", jsonobject.toString()));
            httppost.setEntity(new UrlEncodedFormEntity(namevaluepairs, "UTF-8"));
            httppost.getParams().setParameter("http.protocol.content-charset", "UTF-8");
            // 发送并得到结果.
            flag = httpclient.execute(httppost).getStatusLine().getStatusCode() == 200;
        }
        catch (Exception exception)
        {
        }
        return Boolean.valueOf(flag);
    }

    /**
     * Builds a nested object with device details under "device" and app name, app version, contact
     * and message at the top level. An exception is logged and the object filled so far is
     * returned.
     */
    private JSONObject buildFeedbackJson(Context context)
    {
        Context context1 = context.getApplicationContext();
        JSONObject jsonobject = new JSONObject();
        try
        {
            JSONObject jsonobject1 = new JSONObject();
            putIfNotNull(jsonobject1, "deviceId", AppList2.getImei(context1));
            putIfNotNull(jsonobject1, "androidVersion", AppList2.getOsVersion());
            putIfNotNull(jsonobject1, "model", AppList2.getModel());
            putIfNotNull(jsonobject1, "manufacturer", AppList2.getManufacturer());
            putIfNotNull(jsonobject1, "resolution", AppList2.getScreenSize(context1));
            String s5 = context1.getPackageName();
            PackageInfo packageinfo = context1.getPackageManager().getPackageInfo(s5, 0);
            String s6;
            // A null PackageInfo leaves appVersion null, so putIfNotNull leaves that key out.
            if(packageinfo != null)
                s6 = packageinfo.versionName;
            else
                s6 = null;
            putIfNotNull(jsonobject, "appName", s5);
            putIfNotNull(jsonobject, "appVersion", s6);
            putIfNotNull(jsonobject, "device", jsonobject1);
            putIfNotNull(jsonobject, "contact", FeedbackActivity.getContactEdit(feedbackActivity).getText().toString());
            putIfNotNull(jsonobject, "message", FeedbackActivity.getFeedbackEdit(feedbackActivity).getText().toString());
        }
        catch (Exception exception)
        {
            LauncherUtils.logError(exception);
        }
        return jsonobject;
    }

    /**
     * Null values are skipped, so missing details are left out of the JSON instead of being stored
     * as nulls.
     */
    private static void putIfNotNull(JSONObject jsonobject, String s, Object obj)
        throws JSONException
    {
        if(obj != null)
            jsonobject.put(s, obj);
    }

    private Activity mCallingActivity;
    private FeedbackActivity feedbackActivity;
}
