/*
 * Has no methods; RateStarPicker casts its callback to RateDialog instead.
 */
package com.prisario.adv.dialog;

public interface RateCallback {
}
