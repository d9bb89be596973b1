package com.drareren.fenvebex.ctad2019.schedule.pages

/** The kinds of list page shown in "my visits" and in search results. */
enum class SessionTab { PROGRAM, SPEAKERS, SPONSORS, ABSTRACTS }
