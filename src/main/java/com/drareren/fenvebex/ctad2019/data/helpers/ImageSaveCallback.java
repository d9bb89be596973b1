/*
 * Adapts a Resource-based upload callback into a boolean callback and ignores intermediate loading
 * states.
 */
package com.drareren.fenvebex.ctad2019.data.helpers;

import com.drareren.fenvebex.ctad2019.api.Resource;
import com.drareren.fenvebex.ctad2019.data.resource.ResourceStatus;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ImageSaveCallback extends Lambda implements Function1 {
    final Function1 callback;

    ImageSaveCallback(Function1 callback) {
        super(1);
        this.callback = callback;
    }

    @Override
    public Object invoke(Object p1) {
        onResult((Resource) p1);
        return Unit.INSTANCE;
    }

    /**
     * Runs on every status update. LOADING is skipped, SUCCESS yields true, and any other status
     * yields false, so the callback fires once for each non-loading update.
     */
    public final void onResult(Resource<Void> it) {
        if (it.getStatus() != ResourceStatus.LOADING) {
            this.callback.invoke(Boolean.valueOf(it.getStatus() == ResourceStatus.SUCCESS));
        }
    }
}
