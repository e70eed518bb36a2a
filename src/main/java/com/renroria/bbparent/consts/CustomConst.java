/*
 * Holds shared constant strings: app identifiers, names used for updates and downloaded files, a
 * help page address, and the external-storage directory for cached voice files.
 */
package com.renroria.bbparent.consts;

import android.os.Environment;

public interface CustomConst {
    String APPID = "com.android.jj.superparent";
    String APP_UPDATE_KEY = "SuperJJParents";
    String DOWNLOAD_FILENAME = "parentjj";
    String DOWNLOAD_APK_NAME = "banban-parent-jj.apk";
    // 微信公众号帮助文档链接地址
    String CLASS_MSG_BOX_HELP_URL = "http://mp.weixin.qq.com/s?__biz=MzU0NTc5OTQ3MQ==&mid=100000598&idx=1&sn=0611ae4147f9b411ad99c20bc8e12cf3&chksm=7b662f164c11a6006541f4bd034e6d9ace51461e3ae7874bd00d6da6490058fc17d82899191b#rd";
    /**
     * Computed once, when the interface is initialized, so the path reflects external storage at
     * that moment.
     */
    String VOICE_CACHE_DIR = Environment.getExternalStorageDirectory().getPath() + "/SuperParentjj/cache/voice/";
}
