/*
 * Declares the creation calls that a concrete factory must supply, each returning a View built
 * from a style map or an enum.
 */
package com.zenlanor.cyframeandroid.factory;

import android.content.Context;
import android.view.View;

import java.util.Map;

/**
 * Builds and restyles widgets from style maps or style enums.
 */
public abstract class WidgetFactory {

	public abstract View createWidget();

	public abstract View createWidget(Map<String, Object> style, Context context);

	public abstract View createWidget(Enum<?> type);

	public abstract View createWidget(Enum<?> type, Context context);

	/**
	 * Both concrete defaults return null, so callers must treat null as unsupported unless a
	 * subclass overrides them.
	 */
	public View createWidget(Enum<?> type, int lineNum, Context context) {
		return null;
	}

	public View changeWidgetStyle(Map<String, Object> style, Context context, View view) {
		return null;
	}
}
