package com.solmeno;

/**
 * 此类用于说明 某类  那些方法  那些变量  从当前的功能接口中 未用到，或者取消了某些功能，或者遇到了某些问题，
 * 等待解决。
 */
public @interface NotInUse {

}
