/*
 * Maps rows of noti_table to objects and wraps each read and write on that table in calls to the
 * DBContentProvider singleton. populateData copies the cursor's current row into the fields, and
 * the query methods cast the provider's rawQuery result to a list of this type. Several queries
 * keep only a recent window. getNoOfDays supplies a count that is multiplied by 3,600,000 ms, so
 * it acts as hours, and only rows whose noti_time_stamp is after now minus that span are returned.
 * maintainCapping deletes deletable rows older than the same cutoff. The template value "done"
 * marks rows that updateNotificationTemplate or updateDBRow have closed off.
 */
package com.library.db.tables;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import com.library.db.helper.DBContentProvider;

import java.util.ArrayList;

public class Notification implements BaseTable {
    private String mNotiShareUrl;
    private String mNotiDeepLink;
    private String mNotiContent;
    /**
     * Epoch milliseconds, since the queries compare it with System.currentTimeMillis() minus a
     * span in milliseconds.
     */
    private long mNotiTimeStamp;
    private int mIsRead;
    private String mNotiShareNotification;
    private int mNotiId;
    /**
     * Read from noti_can_delete. A value of 1 lets maintainCapping remove the row once it is old,
     * and a value of 0 selects it for getAnalyticsNotifications.
     */
    private int mIsDeleteable;
    /**
     * Holds the value "done" once handled. Such rows are left out of getAllTemplateNames and
     * skipped by updateNotificationTemplate.
     */
    private String mTemplate;
    private int mNotificationUAId;

    /**
     * getter for notificationUAId
     */
    public int getmNotificationUAId() {
        return mNotificationUAId;
    }

    /**
     * setter for notificationUAId
     *
     * @param ID
     */
    public void setmNotificationUAId(int ID) {
        this.mNotificationUAId = ID;
    }

    /**
     * getter for noti template
     */
    public String getmTemplate() {
        return mTemplate;
    }

    /**
     * setter for noti template
     *
     * @param template
     */
    public void setmTemplate(String template) {
        this.mTemplate = template;
    }

    /**
     * getter for noti deleteable
     */
    public int getmIsDeleteable() {
        return mIsDeleteable;
    }

    /**
     * getter for noti is read
     */
    public int getIsRead() {
        return mIsRead;
    }

    /**
     * getter for noti content
     */
    public String getNotiContent() {
        return mNotiContent;
    }

    /**
     * getter for noti deeplink
     */
    public String getNotiDeepLink() {
        return mNotiDeepLink;
    }

    /**
     * getter for id
     */
    public int getNotiId() {
        return mNotiId;
    }

    /**
     * getter for noti share notification
     */
    public String getNotiShareNotification() {
        return mNotiShareNotification;
    }

    /**
     * getter for share url
     */
    public String getNotiShareUrl() {
        return mNotiShareUrl;
    }

    /**
     * getter for timestamp
     */
    public long getNotiTimeStamp() {
        return mNotiTimeStamp;
    }

    /**
     * insert record
     *
     * @param context
     * @param string
     * @param notiValues
     */
    public void insert(Context context, String string, ContentValues notiValues) {
        // The string argument is handed to the provider as the second insert argument. The keys in
        // notiValues must be noti_table column names.
        DBContentProvider.getInstance(context).insert(
                "noti_table", string, notiValues);

    }

    /**
     * clear data from table
     *
     * @param context
     */
    @Override
    public void clearData(Context context) {
        DBContentProvider.getInstance(context).clearData(
                "noti_table");

    }

    /**
     * populate data
     *
     * @param cur
     */
    @Override
    public void populateData(Cursor cur) {
        // A null cursor leaves every field unchanged. Otherwise values come from the row the
        // cursor currently points at, so the caller must position it first.
        if (cur != null) {

            this.mNotiId = cur.getInt(cur
                    .getColumnIndex("noti_id"));
            this.mNotiShareUrl = cur
                    .getString(cur
                            .getColumnIndex("noti_share_url"));
            this.mNotiDeepLink = cur
                    .getString(cur
                            .getColumnIndex("noti_deep_link"));
            this.mNotiContent = cur.getString(cur
                    .getColumnIndex("noti_content"));
            this.mNotiTimeStamp = cur
                    .getLong(cur
                            .getColumnIndex("noti_time_stamp"));
            this.mIsRead = cur.getInt(cur
                    .getColumnIndex("noti_is_read"));
            this.mNotiShareNotification = cur
                    .getString(cur
                            .getColumnIndex("noti_share_notification"));
            this.mIsDeleteable = cur.getInt(cur
                    .getColumnIndex("noti_can_delete"));
            this.mTemplate = cur.getString(cur.getColumnIndex("noti_template"));
            this.mNotificationUAId = cur.getInt(cur.getColumnIndex("noti_ua_id"));
        }
    }

    /**
     * overrides toString
     */
    @Override
    public String toString() {
        return ("(NotiShareUrl:" + mNotiShareUrl + " NotiDeepLink:"
                + mNotiDeepLink + " NotiContent:" + mNotiContent
                + " Timestamp:" + mNotiTimeStamp + " isRead:" + mIsRead
                + " NotiShareNoti:" + mNotiShareNotification
                + " canDelete:" + mIsDeleteable + " template:"
                + mTemplate + " notificationUAId"
                + mNotificationUAId + ")");
    }

    /**
     * update row details
     *
     * @param context
     * @param id        read flag
     * @param canDelete
     * @param template
     * @param notiID
     */
    public void updateDBRow(Context context, int id, int canDelete, String template, String notiID) {
        try {
            ContentValues contentValues = new ContentValues();
            // A value of 0 means "leave unchanged", so this method can set the read or delete flag
            // but never reset either to 0.
            if (id != 0) {
                contentValues.put("noti_is_read", id);
            }
            if (canDelete != 0) {
                contentValues.put("noti_can_delete", canDelete);
            }
            // Only "done", in any letter case, is written. Any other template value is ignored.
            if (template != null && template.equalsIgnoreCase("done")) {
                contentValues.put("noti_template", template);
            }
            // notiID is quoted with sqlEscapeString before it goes into the where clause. Any
            // exception is printed and swallowed, so the caller gets no sign of failure.
            DBContentProvider.getInstance(context).update("noti_table",
                    contentValues,
                    "noti_id=" + DatabaseUtils.sqlEscapeString(notiID), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * update notifications
     *
     * @param context
     */
    public void updateNotificationTemplate(Context context) {
        try {
            ContentValues values = new ContentValues();
            values.put("noti_template", "done");
            // Rows whose template is NULL make the != comparison NULL in SQL, so they are not
            // updated.
            DBContentProvider.getInstance(context).
                    update("noti_table", values,
                            "noti_template != \"done\"", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void maintainCapping(Context context) {
        int noOfDays = getNoOfDays(context);
        // With the default of 48, the cutoff is now minus 172,800,000 ms. Rows marked deletable
        // with a timestamp older than two days are removed.
        String sQuery = "DELETE FROM noti_table WHERE noti_can_delete =  1  AND noti_time_stamp < "
                + (System.currentTimeMillis() - (noOfDays * 60 * 60 * 1000));
        DBContentProvider.getInstance(context).rawQuery("noti_table", sQuery, null);
        Log.i("DBHelperNotification", "MaintainCapping called. Rows deleted : ");
    }

    public ArrayList<Notification> getFirstNotification(Context context) {
        int noOfDays = getNoOfDays(context);
        // Newest row inside the window, returned as a list holding at most one element.
        String sQuery = "SELECT * FROM noti_table WHERE noti_time_stamp > "
                + (System.currentTimeMillis() - (noOfDays * 60 * 60 * 1000))
                + " order by noti_time_stamp desc limit 1";
        return (ArrayList<Notification>) DBContentProvider.getInstance(context).rawQuery("noti_table", sQuery, null);
    }

    public ArrayList<Notification> getAllNotifications(Context context) {
        int noOfDays = getNoOfDays(context);
        String sQuery = "SELECT * FROM noti_table WHERE noti_time_stamp > "
                + (System.currentTimeMillis() - (noOfDays * 60 * 60 * 1000))
                + " order by noti_time_stamp desc";
        return (ArrayList<Notification>) DBContentProvider.getInstance(context).rawQuery("noti_table", sQuery, null);
    }

    public ArrayList<Notification> getAnalyticsNotifications(Context context) {
        // This query has no time window, and rows come oldest first.
        String sQuery = "SELECT * FROM noti_table WHERE noti_can_delete =  "
                + 0 + " " + " order by noti_time_stamp asc";
        return (ArrayList<Notification>) DBContentProvider.getInstance(context).rawQuery("noti_table", sQuery, null);
    }

    public void delete(Context context, String templateId) {
        String whereArgs[] = {
                templateId
        };
        // The value passed as templateId is matched against noti_id as a bound argument, so it
        // needs no quoting.
        DBContentProvider.getInstance(context).delete("noti_table", "noti_id" + "=?",
                whereArgs);
    }

    public ArrayList<Notification> getAllTemplateNames(Context context) {
        // Each returned row carries only the noti_template column, once per distinct value other
        // than 'done'.
        String sQuery = "SELECT distinct noti_template FROM noti_table WHERE noti_template"
                + " != " + "'done'";
        return (ArrayList<Notification>) DBContentProvider.getInstance(context).rawQuery("noti_table", sQuery, null);
    }

    public ArrayList<Notification> getAllNotificationsByTemplate(Context context,
                                                                 String templateName) {
        int noOfDays = getNoOfDays(context);
        // Same recent window as getAllNotifications, narrowed to one template whose name is quoted
        // with sqlEscapeString.
        String sQuery = "SELECT * FROM noti_table WHERE noti_time_stamp > "
                + (System.currentTimeMillis() - (noOfDays * 60 * 60 * 1000))
                + " AND noti_template = "
                + DatabaseUtils.sqlEscapeString(templateName) + " order by noti_time_stamp desc";
        return (ArrayList<Notification>) DBContentProvider.getInstance(context).rawQuery("noti_table", sQuery, null);
    }

    public int getLastNotificationShownByTemplate(Context context, String templateName) {
        // "offset 1" skips the newest row. For timestamps 300, 200 and 100 the row at 200 is
        // picked and its UA id is returned.
        String sQuery = "SELECT * FROM noti_table WHERE noti_template = "
                + DatabaseUtils.sqlEscapeString(templateName) + " order by noti_time_stamp"
                + " desc limit 1 offset 1";
        ArrayList<Notification> listNotifications = (ArrayList<Notification>) DBContentProvider.getInstance(context).rawQuery("noti_table", sQuery, null);
        if (listNotifications != null && listNotifications.size() >= 1) {
            return listNotifications.get(0).getmNotificationUAId();
        }
        // Fallback when the template has fewer than two rows.
        return 1;
    }

    /**
     * get capping hours for notifications, 48 by default
     *
     * @param context
     */
    private int getNoOfDays(Context context) {
        int noOfDays = 0;
        try {
            Resources resources = context.getResources();
            // Looks up an integer resource named notification_time in the app's package at
            // runtime. The lookup gives 0 when no such resource exists.
            int ID = resources.getIdentifier("notification_time", "integer",
                    context.getPackageName());
            if (ID != 0)
                noOfDays = resources.getInteger(ID);
            // A resource value of 0, a missing resource or any exception all fall back to 48.
            if (noOfDays == 0)
                noOfDays = 48;
        } catch (Exception e) {
            noOfDays = 48;
        }
        return noOfDays;
    }
}
