/*
 * Receives each response the WeChat Open SDK sends back, forwards it as a broadcast that only this
 * app's package can receive, and then closes. onCreate builds the IWXAPI and passes it the
 * launching intent, and onNewIntent does the same when the activity is reused; the SDK then calls
 * onReq or onResp. onResp copies the error code, response type and error text into extras, adds
 * the login code for auth responses, broadcasts them, and finishes the activity.
 */
package com.j331532817.qhu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.uzmap.pkg.uzmodules.uzWx.utils.Util;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private  static final String TAG = "WXEntryActivity";
    private IWXAPI api;
	

    @Override
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        // The app id comes from the application context, so it does not depend on this short-lived
        // activity.
        api = WXAPIFactory.createWXAPI(this, Util.getAppId(this.getApplicationContext()), false);
        api.handleIntent(getIntent(), this);  
        Log.v(TAG,"onCreate");
    }  
    @Override 
    protected void onNewIntent(Intent intent) {  
        super.onNewIntent(intent);  
        // Replacing the stored intent makes later getIntent calls return this newest intent rather
        // than the one that created the activity.
        setIntent(intent);  
        // api is always set here, because onCreate runs before any onNewIntent.
        api.handleIntent(intent, this); 
        Log.v(TAG,"onNewIntent");
        
    }

	@Override
	public void onReq(BaseReq req) {
		Log.v(TAG,"onReq");
		
	}
	@Override  
    public void onResp( BaseResp resp ) {  
         Intent intent =  new Intent();
         intent.putExtra("errCode", resp.errCode);
         intent.putExtra("type", resp.getType());
         intent.putExtra("msg", resp.errStr);
         // an auth response carries the login code
         if(resp.getType() == ConstantsAPI.COMMAND_SENDAUTH){
        	 SendAuth.Resp authResp = (SendAuth.Resp) resp;
        	 intent.putExtra("code", authResp.code);
         }
         // The action is the package name plus ".weixinshare", and setPackage keeps delivery
         // inside this app, so a receiver must register for exactly that action.
         intent.setAction(this.getPackageName()+".weixinshare");
         intent.setPackage(this.getPackageName());
         this.sendBroadcast(intent);

         // The switch only logs, because the broadcast has already gone out whatever errCode is.
         switch( resp.errCode )
         {
         case BaseResp.ErrCode.ERR_OK:  
        	 Log.v(TAG,"发送成功");
             break;  
         case BaseResp.ErrCode.ERR_USER_CANCEL:  
        	 Log.v(TAG,"发送取消");
             break;  
         case BaseResp.ErrCode.ERR_AUTH_DENIED:  
        	 Log.v(TAG,"发送被拒绝");
              break;  
           default:  
        	   Log.v(TAG,"发送返回");
              break;  
         }
        // Finishing on every response, success or not, keeps the activity from staying open after
        // the SDK returns.
        this.finish();
         
    }   

	


}
