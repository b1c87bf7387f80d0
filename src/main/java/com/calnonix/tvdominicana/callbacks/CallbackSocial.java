/*
 * Carries only a status string, empty until set, with no list or count.
 */
package com.calnonix.tvdominicana.callbacks;

public class CallbackSocial {

    public String status = "";

}
