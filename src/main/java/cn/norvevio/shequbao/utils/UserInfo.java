/*
 * Keeps a singleton that caches the logged-in User, loading it from JSON saved under
 * SP_KEY_USER_INFO on first use.
 */
package cn.norvevio.shequbao.utils;

import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.model.User;

import com.alibaba.fastjson.JSON;

/**
 * 使用示例 UserInfo.getInstance().getUser()
 *
 * */
public class UserInfo {

    private static UserInfo mInstance;

    public static UserInfo getInstance() {
        synchronized (UserInfo.class){
            if(mInstance==null)
                mInstance = new UserInfo();
            return mInstance;
        }
    }

    private User mUser;

    /**
     * A cached user is returned as is. Otherwise the stored JSON is parsed; an empty stored string
     * leaves it null, so the next call reads preferences again.
     */
    public User getUser() {
        if(mUser==null){
            String result = (String) SharePreferenceUtil.get(BlkConstant.SP_KEY_USER_INFO, "");
            Logger.e("result0000000000------>" + result);
            if (!"".equals(result) && result!=null){
                mUser = JSON.parseObject(result,User.class);
            }
            return mUser;
        }
        return mUser;
    }

    /**
     * Parses into memory only and writes nothing to preferences.
     */
    public void setUser(String user) {
        mUser = JSON.parseObject(user, User.class);

        Logger.e("mUser------》"+mUser);
    }
    /**
     * Drops the cached user and the singleton, so the next getInstance builds a fresh object that
     * reloads from preferences.
     */
    public void clear() {

        mUser=null;
        mInstance=null;
    }
}
