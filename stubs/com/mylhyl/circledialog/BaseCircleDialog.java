/*
 * Stand-in for the CircleDialog library's BaseCircleDialog, which no registry here serves: the app
 * only holds a field of this type.
 */
package com.mylhyl.circledialog;

public class BaseCircleDialog {
}
