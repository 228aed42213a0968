/*
 * Reacts to a server error code. TokenError opens LoginActivity from the stored context, while
 * every other code, and null, does nothing.
 */
package dev.jk.com.piano.http;

import android.content.Context;
import android.content.Intent;

import dev.jk.com.piano.common.LoginActivity;

public class TokenDeadlineHandler {
	
	Context mContext;
	
	public TokenDeadlineHandler(Context context) {
		mContext = context;
	}

	public void onRequestError(ResponseErrorType errorType) {
		// missing or unknown error codes arrive as null
		if (errorType == null) {
			return;
		}
		switch (errorType) {
			case TokenError:
				Intent intent = new Intent(mContext, LoginActivity.class);
				// The stored context must be able to start an activity, since the intent carries
				// no extra flags.
				mContext.startActivity(intent);
				break;
			default:
				break;
		}
	}
}
