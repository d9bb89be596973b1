/*
 * Comparator for sorting conversations by the time of their last message, with conversations that
 * lack a last message or timestamp placed after all timed ones.
 */
package com.drareren.fenvebex.ctad2019.data.helpers;

import com.drareren.fenvebex.ctad2019.repository.networking.ChatMessage;
import com.drareren.fenvebex.ctad2019.repository.networking.Conversation;

import java.util.Comparator;
import java.util.Date;

import kotlin.comparisons.ComparisonsKt;

// Orders conversations by the time of their last message, newest first.
public final class ConversationRecencyComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t1, T t2) {
        // The arguments are swapped, so t2's time is compared against t1's, which reverses natural
        // order. For example, t1 at 1000 ms and t2 at 2000 ms give compareValues(2000, 1000) = 1,
        // so t1 sorts after t2.
        Long secondTime;
        ChatMessage lastMessage = ((Conversation) t2).getLastMessage();
        Long firstTime = null;
        if (lastMessage != null) {
            Date timestamp = lastMessage.getTimestamp();
            if (timestamp != null) {
                secondTime = Long.valueOf(timestamp.getTime());
                lastMessage = ((Conversation) t1).getLastMessage();
                if (lastMessage != null) {
                    Date timestamp2 = lastMessage.getTimestamp();
                    if (timestamp2 != null) {
                        firstTime = Long.valueOf(timestamp2.getTime());
                    }
                }
                return ComparisonsKt.compareValues(secondTime, firstTime);
            }
        }
        // At this point t2 has no usable time. compareValues treats null as smaller than any
        // value, so a timed t1 yields -1 and moves ahead, while two untimed conversations compare
        // equal.
        secondTime = null;
        lastMessage = ((Conversation) t1).getLastMessage();
        if (lastMessage != null) {
            Date timestamp2 = lastMessage.getTimestamp();
            if (timestamp2 != null) {
                firstTime = Long.valueOf(timestamp2.getTime());
            }
        }
        return ComparisonsKt.compareValues(secondTime, firstTime);
    }
}
