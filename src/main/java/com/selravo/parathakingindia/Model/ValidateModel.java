/*
 * A class with no fields or methods, so it carries no data.
 */
package com.selravo.parathakingindia.Model;

public class ValidateModel {
}
