/*
 * Holds two private string identifiers; because the class declares no methods, only code inside it
 * can reach them.
 */
package com.selravo.parathakingindia.Model;

public class OrderModel {
    private String entity_id;
    private String entity_type_id;



}
