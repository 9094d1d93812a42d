/*
 * Serializable wrapper around one mutable value of any type.
 */
package com.daltazo.animewatch.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ValueHolder implements Serializable {

	// Variables
	public Object value;

	public ValueHolder(Object value) {
		this.value = value;
	}

}
