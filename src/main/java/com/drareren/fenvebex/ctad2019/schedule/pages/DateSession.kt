package com.drareren.fenvebex.ctad2019.schedule.pages

import com.drareren.fenvebex.ctad2019.model.Session

/** One day of the programme: its date ("2019-12-04") and the sessions on it. */
class DateSession(val date: String?, val sessions: List<Session>?)
