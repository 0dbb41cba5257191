/*
 * Background service built on WakefulIntentService, handing the worker name "BBService" to its
 * base constructor.
 */
package in.til.popkorn.ui.service;

import android.content.Intent;

import in.til.base.WakefulIntentService;

public class BBAppService extends WakefulIntentService {

	public BBAppService() {
		super("BBService");

	}

	@Override
	protected void doWakefulWork(Intent intent) {
	}
}
