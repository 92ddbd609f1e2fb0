package com.telnovel.game;

import com.zenlanor.cyframeandroid.StrategyDetailActivity;

/** The article screen under the name its callers start. */
public class NewsDetailActivity extends StrategyDetailActivity {
}
