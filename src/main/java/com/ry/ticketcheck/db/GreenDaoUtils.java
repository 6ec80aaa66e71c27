/*
 * Builds the database helper, master and session once per application instance and hands out that
 * session; getSingleTon is synchronized, so concurrent first calls build only one.
 */
package com.ry.ticketcheck.db;

import android.content.Context;

import com.ry.ticketcheck.MyApp;

/**
 * The app's one check log database, opened once with the application, and its one session.
 */
public class GreenDaoUtils {
	private static final String DB_NAME = "ticket_check.db";
	private static GreenDaoUtils singleTon;

	private final Context context;
	private final DaoSession mDaoSession;

	private GreenDaoUtils(Context context) {
		this.context = context;
		DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context, DB_NAME);
		mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
	}

	public static synchronized GreenDaoUtils getSingleTon() {
		// Compared by identity: when the application instance has changed, a new helper and
		// session are built on the new one.
		if (singleTon == null || singleTon.context != MyApp.getInstance()) {
			singleTon = new GreenDaoUtils(MyApp.getInstance());
		}
		return singleTon;
	}

	public DaoSession getmDaoSession() {
		return mDaoSession;
	}
}
