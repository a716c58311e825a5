/*
 * Builds a UUID string from two longs, the most and then least significant 64 bits, logging both
 * inputs and the result at debug level.
 */
package com.norrario.device;

import android.util.Log;

import java.util.UUID;

public class UUIDHelper {


    public static String getUUIDfromString(long first,long second){
        Log.d("UUIDHelper","first val = "+first+" second = "+second);
        UUID tempUUID = new UUID(first, second);
        Log.d("UUIDHelper",tempUUID.toString());
        return tempUUID.toString();
    }

    public static void getUUID(){

    }

}
