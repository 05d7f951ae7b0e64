package com.selravo.parathakingindia.FrameWork.Utills;

/**
 * The same checks under the framework's package name.
 */
public class StringUtils extends com.selravo.parathakingindia.utils.StringUtils {
}
