package com.drareren.fenvebex.ctad2019.preferences;

import com.drareren.fenvebex.ctad2019.repository.MusicRepository;
import com.drareren.fenvebex.ctad2019.api.Resource;
import com.drareren.fenvebex.ctad2019.model.AppSettings;

import e.p;
import e.u.c.b_2;
import e.u.d.g_2;
import e.u.d.i_2;
import e.u.d.j_2;

public final class SessionHolder {
	
	private final MusicRepository repo;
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
	
	private final void loadSession(final b_2<? super AppSettings, p> callback) {
		final class SessionLoadCallback extends j_2 implements b_2 {
			
			SessionLoadCallback() {
				super(1);
			}
			
			@Override
			public Object a(Object value) {
				handleResource((Resource) value);
				return p.a;
			}
			
			public final void handleResource(Resource<? extends AppSettings> resource) {
				i_2.b(resource, "it");
				SessionHolder.this.setSession((AppSettings) resource.getData());
				AppSettings current = SessionHolder.this.getSession();
				if(current != null) {
					callback.a(current);
				}
				
			}
		}
		this.repo.refreshHome(new SessionLoadCallback());
	}
	
	public final void withSession(b_2<? super AppSettings, p> callback) {
		i_2.b(callback, "callback");
		if(this.session == null) {
			this.loadSession(callback);
		} else {
			AppSettings current = this.session;
			if(current != null) {
				callback.a(current);
			}
		}
		
	}
	
	public static final class Companion {
		private Companion() {
		}
		
		public Companion(g_2 marker) {
			this();
		}
		
		public final SessionHolder getOrCreate(MusicRepository repo) {
			i_2.b(repo, "repo");
			SessionHolder holder = instance;
			if(holder == null) {
				synchronized(this) {
					holder = instance;
					return instance = (holder != null) ? holder : new SessionHolder(repo);
				}
			} else {
				return holder;
			}
		}
	}
	
	public static void setInstance(SessionHolder instance) {
		SessionHolder.instance = instance;
	}
	
	private static volatile SessionHolder instance;
	
	public static SessionHolder getInstance() {
		return instance;
	}
	
	public static final Companion Companion = new Companion((g_2) null);
	
}
