/*
 * Keeps one process-wide AppSettings session that is fetched from MusicRepository on first use and
 * cached after that. withSession hands cached settings to the callback at once. Otherwise it calls
 * repo.refreshHome and passes the loaded data on when the resource arrives. A resource with null
 * data stores null and skips the callback. The holder itself is a lazily created singleton
 * obtained through Companion.getOrCreate, which uses double-checked locking on a volatile field.
 */
package com.drareren.fenvebex.ctad2019.preferences;

import com.drareren.fenvebex.ctad2019.repository.MusicRepository;
import com.drareren.fenvebex.ctad2019.api.Resource;
import com.drareren.fenvebex.ctad2019.model.AppSettings;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SessionHolder {
	
	private final MusicRepository repo;
	/**
	 * Null until a load delivers data or setSession is called; withSession treats null as not
	 * loaded.
	 */
	private AppSettings session;
	
	private SessionHolder(MusicRepository repo) {
		this.repo = repo;
	}
	
	
	public final AppSettings getSession() {
		return this.session;
	}
	
	public final void setSession(AppSettings session) {
		this.session = session;
	}
	
	private final void loadSession(final Function1<? super AppSettings, Unit> callback) {
		final class SessionLoadCallback extends Lambda implements Function1 {
			
			SessionLoadCallback() {
				super(1);
			}
			
			@Override
			public Object invoke(Object value) {
				handleResource((Resource) value);
				return Unit.INSTANCE;
			}
			
			public final void handleResource(Resource<? extends AppSettings> resource) {
				Intrinsics.checkParameterIsNotNull(resource, "it");
				// Overwrites the session on every invocation, even with null, so a null result
				// makes the next withSession load again.
				SessionHolder.this.setSession((AppSettings) resource.getData());
				AppSettings current = SessionHolder.this.getSession();
				if(current != null) {
					callback.invoke(current);
				}
				
			}
		}
		this.repo.refreshHome(new SessionLoadCallback());
	}
	
	public final void withSession(Function1<? super AppSettings, Unit> callback) {
		Intrinsics.checkParameterIsNotNull(callback, "callback");
		// Calls that arrive while a load is still pending each start another refreshHome, because
		// session stays null until a result comes back.
		if(this.session == null) {
			this.loadSession(callback);
		} else {
			AppSettings current = this.session;
			if(current != null) {
				callback.invoke(current);
			}
		}
		
	}
	
	public static final class Factory {
		private Factory() {
		}
		
		/**
		 * Ignores the marker and delegates to the private constructor, so Companion can be created
		 * with this one.
		 */
		public Factory(DefaultConstructorMarker marker) {
			this();
		}
		
		/**
		 * The repo argument is used only when the instance is first created; later calls return
		 * the existing holder and ignore it.
		 */
		public final SessionHolder getOrCreate(MusicRepository repo) {
			Intrinsics.checkParameterIsNotNull(repo, "repo");
			SessionHolder holder = instance;
			if(holder == null) {
				// The second check under the lock keeps two threads that both saw null from each
				// creating a holder.
				synchronized(this) {
					holder = instance;
					return instance = (holder != null) ? holder : new SessionHolder(repo);
				}
			} else {
				return holder;
			}
		}
	}
	
	/**
	 * Replaces the singleton directly, bypassing getOrCreate; setting null makes the next
	 * getOrCreate build a new holder.
	 */
	public static void setInstance(SessionHolder instance) {
		SessionHolder.instance = instance;
	}
	
	/**
	 * volatile so a holder assigned inside the lock is seen fully constructed by threads that read
	 * it outside the lock.
	 */
	private static volatile SessionHolder instance;
	
	public static SessionHolder getInstance() {
		return instance;
	}
	
	public static final Factory Companion = new Factory(null);
	
}
