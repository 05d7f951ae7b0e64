package com.selravo.parathakingindia.service;

/**
 * The same preference access under the service package name.
 */
public class SharedPrefsUtils extends com.selravo.parathakingindia.utils.SharedPrefsUtils {
}
