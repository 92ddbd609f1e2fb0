package com.zenlanor.strategy.coc.wxapi;

import com.zenlanor.platformsdk.share.wechat.WechatHandlerActivity;

/**
 * 微信回调
 */
public class WXEntryActivity  extends WechatHandlerActivity{

}
