package com.selravo.parathakingindia.Constants;

import java.util.HashMap;

/**
 * App-wide state shared by the option adapters: the chosen modifiers' prices and the chosen
 * modifiers keyed by option id.
 */
public class AppConstants {
    public static HashMap<String, String> mod_price_total = new HashMap<>();
    public static HashMap<String, String> Modifier_handler = new HashMap<>();
}
