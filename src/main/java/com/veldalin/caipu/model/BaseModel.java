/*
 * Serializable, cloneable base for models; the MQManager field is transient, so after
 * deserialization it must be restored through set$.
 */
package com.veldalin.caipu.model;

import java.io.Serializable;

import m.query.main.MQManager;

public class BaseModel implements Serializable, Cloneable {

	transient public MQManager $;

	public void set$(MQManager $) {
		this.$ = $;
	}

	public BaseModel(MQManager $) {
		this.$ = $;
	}
}
