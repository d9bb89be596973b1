/*
 * Pairs a loaded value with a ResourceStatus of LOADING, ERROR or SUCCESS. Instances are made
 * through FACTORY, whose three methods fix the status and pass the data through unchanged; data
 * may be null in any state.
 */
package com.drareren.fenvebex.ctad2019.api;

import com.drareren.fenvebex.ctad2019.data.resource.ResourceStatus;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * A generic class that holds a value with its loading status.
 */
public final class Resource<T> {

    /*
     * A companion object that is used for creating resources
     * */

    public static final Factory FACTORY = new Factory(null);

    private final ResourceStatus status;

    private final T data;

    public final T getData() {
        return this.data;
    }

    public final ResourceStatus getStatus() {
        return this.status;
    }

    public Resource(ResourceStatus status, T data, String message) {
        // checkParameterIsNotNull throws when status is null, so getStatus never returns null.
        Intrinsics.checkParameterIsNotNull(status, "status");
        this.status = status;
        this.data = data;
    }

    public static final class Factory {

        public final <T> Resource<T> loading(T data) {
            return new Resource<>(ResourceStatus.LOADING, data, (String)null);
        }

        public final <T> Resource<T> error(String msg, T data) {
            return new Resource<>(ResourceStatus.ERROR, data, msg);
        }

        public final <T> Resource<T> success(T data) {
            return new Resource<>(ResourceStatus.SUCCESS, data, (String)null);
        }

        private Factory() {
        }

        /**
         * This public constructor exists only to reach the private one; the marker is ignored, and
         * FACTORY is created by passing null.
         */
        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }
}
