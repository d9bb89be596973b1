/*
 * Names the three states a resource result can be in.
 */
package com.drareren.fenvebex.ctad2019.data.resource;

enum class ResourceStatus { LOADING, ERROR, SUCCESS }
