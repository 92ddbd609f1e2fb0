/*
 * Facility details that reuse the parent's rows but show five bottom entries per row in mode 1 and
 * four in any other mode.
 */
package com.zenlanor.cyframeandroid.adapter;

import android.content.Context;

import java.util.Map;

/**
 * 资源设施详情。mode 0：每行 4 项费用/时间；mode 1（工房）：每行第一间至第五间 5 项建造费用。
 */
public class ResourceDetailsAdapter extends OtherDetailsAdapter {

	public ResourceDetailsAdapter(Context context, Map<String, Object> data, int mode) {
		super(context, data);
		slots = mode == 1 ? 5 : 4;
	}
}
