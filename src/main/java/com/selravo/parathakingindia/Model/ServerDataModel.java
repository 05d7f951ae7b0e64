/*
 * An empty class: no fields, no methods, no data.
 */
package com.selravo.parathakingindia.Model;

public class ServerDataModel {
}
