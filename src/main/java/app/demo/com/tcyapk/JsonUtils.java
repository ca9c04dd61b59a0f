/*
 * Static helpers for lenient Gson parsing, a reflective all-fields-null check, a two-second click
 * throttle, and cleanup that turns quoted JSON arrays into real arrays.
 */
package app.demo.com.tcyapk;

import com.google.gson.Gson;

import java.lang.reflect.Field;

public class JsonUtils {


    private static Gson GSON = new Gson();

    /**
     * Parse errors are swallowed and yield null.
     */
    public static <T> T jsonToBean(String jsonString, Class<T> cls) {
        T t = null;
        try {
            t = GSON.fromJson(jsonString, cls);
        } catch (Exception e) {
        }
        return t;
    }
    public static boolean isAllFieldNull(Object obj) throws Exception {
        Class cls = obj.getClass();// 得到类对象
        // Only fields declared on the object's own class are checked, static ones included;
        // superclass fields are ignored.
        Field[] fs = cls.getDeclaredFields();//得到属性集合
        boolean flag = true;
        for (Field f : fs) {//遍历属性
            f.setAccessible(true); // 设置属性是可以访问的(私有的也可以)
            Object val = f.get(obj);// 得到此属性的值
            if (val != null) {//只要有1个属性不为空,那么就不是所有的属性值都为空
                flag = false;
                break;
            }
        }
        return flag;
    }

    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 2000;

    /**
     * True only when at least 2000 ms have passed since the previous call. Every call updates the
     * shared timestamp, so rapid repeats keep returning false. The first call always returns true.
     */
    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = curClickTime;
        return flag;
    }
    /**
     * E.g. {"a":"[1]"} becomes {"a":[1]}; afterwards every backslash in the string is deleted.
     */
    public static String responseToJson(String response){
        response = response.replaceAll("\"\\[","[");
        response = response.replaceAll("]\"","]");
        response = response.replaceAll("\\\\","");
        return response;
    }
}
