// Stand-in host: on a phone a receiver that an activity registered is handed that activity as its
// context. Robolectric gives every activity the application's own ContextImpl as base context and
// hands receivers that. For a receiver that is an inner class of the activity which registered it
// (as the app's are), this passes that activity on instead, as the phone does.
package com.syrario.standin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBroadcastReceiver;

import java.lang.reflect.Field;

@Implements(BroadcastReceiver.class)
public class OuterContextReceiver extends ShadowBroadcastReceiver {
	@RealObject
	private BroadcastReceiver receiver;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (context != null && context.getClass().getName().equals("android.app.ContextImpl")) {
			Activity owner = enclosingActivity(receiver);
			if (owner != null) {
				context = owner;
			}
		}
		super.onReceive(context, intent);
	}

	private static Activity enclosingActivity(Object receiver) {
		for (Class<?> c = receiver.getClass(); c != null; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getName().startsWith("this$") && Activity.class.isAssignableFrom(f.getType())) {
					try {
						f.setAccessible(true);
						return (Activity) f.get(receiver);
					} catch (ReflectiveOperationException | RuntimeException e) {
						return null;
					}
				}
			}
		}
		return null;
	}
}
