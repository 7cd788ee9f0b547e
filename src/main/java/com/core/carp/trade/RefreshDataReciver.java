/*
 * On its refresh broadcast, requests the total-account data and caches the bank binding status and
 * the cun_open flag in preferences. A separate helper serializes an Index object into a private
 * app file with Java object serialization.
 */
package com.core.carp.trade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.core.carp.net.HttpObserver;
import com.core.carp.utils.PreferenceUtils;
import com.lorrimex.stocks.http.HttpClient;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

import model.Index;

import modelV4.AccountInfo;

/**
 * 广播接收器，刷新数据
 */
public class RefreshDataReciver extends BroadcastReceiver
{
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Any other action is ignored.
        if (intent.getAction().equals("come.core.carp.refresh"))
        {
            requestAccountInfo(context);
        }
    }
    
    
    /**
     * Public, so a caller holding a Context can trigger the same refresh without sending a
     * broadcast.
     */
    public void requestAccountInfo(final Context context)
    {
        HttpClient.request("Account/TotalAccount", new HttpObserver<AccountInfo>()
        {
            @Override
            public void onSuccess(AccountInfo accountInfo)
            {
                int status = accountInfo.getHome_data().getBindStatus();
                // A zero status is not written, so an earlier stored bank_status survives.
                // cun_open is written on every successful response.
                if (status != 0)
                {
                    PreferenceUtils.saveInt(context, "bank_status", status);
                }
                PreferenceUtils.saveInt(context, "cun_open", accountInfo.getHome_data().getCun_open());
            }
            
            @Override
            public void onFinish()
            {
                super.onFinish();
            }
        });
        
    }
    
    protected void saveIndexToFile(String filename, Index index, Context context)
    {
        Object object = index;
        ObjectOutputStream oos = null;
        OutputStream os = null;
        try
        {
            // MODE_PRIVATE replaces any earlier contents of the file. Any exception during the
            // write is only printed, so the file may be left partial or empty.
            os = context.openFileOutput(filename, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(os);
            oos.writeObject(object);
            // the file stream is closed first below, so buffered data must be written out now
            oos.flush();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (null != os)
            {
                try
                {
                    os.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if (null != oos)
            {
                try
                {
                    oos.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
    
}
