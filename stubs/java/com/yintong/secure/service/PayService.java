// Stand-in for the LianLian (Yintong) secure pay SDK (not served by any registry): only the members this app calls; a payment never completes.
package com.yintong.secure.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.yintong.android.app.IPayService;
import com.yintong.android.app.IRemoteServiceCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay service. No payment channel exists here, so every payment ends cancelled: the result is
 * {"ret_code":"1006","ret_msg":"用户中途取消支付"} and registered callbacks get payEnd(false, result).
 */
public class PayService extends Service {

    private final List<IRemoteServiceCallback> callbacks = new ArrayList<>();

    private final IPayService.Stub binder = new IPayService.Stub() {
        @Override
        public String pay(String payInfo) throws RemoteException {
            String result = "{\"ret_code\":\"1006\",\"ret_msg\":\"用户中途取消支付\"}";
            for (IRemoteServiceCallback callback : new ArrayList<>(callbacks)) {
                callback.payEnd(false, result);
            }
            return result;
        }

        @Override
        public void registerCallback(IRemoteServiceCallback callback) {
            callbacks.add(callback);
        }

        @Override
        public void unregisterCallback(IRemoteServiceCallback callback) {
            callbacks.remove(callback);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
