/*
 * Declares an empty class that holds no state and defines no behaviour.
 */
package com.welvara.autolink.ui.customview;

public class SemiCircleProgressBarView {

}
