package com.zensalix.supermaxadventure.level;

import com.badlogic.gdx.math.n;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.d;
import com.badlogic.gdx.physics.box2d.e;
import com.badlogic.gdx.physics.box2d.j;
import com.zensalix.supermaxadventure.entity.UserData;
import com.zensalix.supermaxadventure.level.handler.BulletHitHandler;
import com.zensalix.supermaxadventure.level.handler.ShieldedHitHandler;

import java.util.HashMap;
import java.util.Map;

public final class ContactHandler implements e
{
    private static ContactHandler instance;
    
    private Map<ContactKey, ContactAction> handlers;
    
    public static ContactHandler getInstance() {
        if (ContactHandler.instance == null) {
            ContactHandler.instance = new ContactHandler();
        }
        return ContactHandler.instance;
    }
    
    protected ContactHandler() {
        this.handlers = new HashMap<ContactKey, ContactAction>();
        ContactKey.of("max", "fish");
        ContactKey.of("max", "snail");
        ContactKey.of("max", "snake");
        ContactKey.of("max", "trap");
        this.handlers.put(ContactKey.of("bullet", "max"), new BulletHitHandler());
        this.handlers.put(ContactKey.of("dragon", "max"), new ShieldedHitHandler());
    }
    
    @Override
    public void a(final Contact contact) {
    	
        boolean ok = true;
        final UserData a = (UserData) contact.b().a.d;
        final UserData b = (UserData) contact.c().a.d;
        
        if (a != null && b != null) {
        	
            final ContactKey key = ContactKey.of(a.a, b.a);
            
            if (this.handlers.get(key) != null) {
            	
                contact.a();
                ok = this.handlers.get(key).accept(b.b);
                
            }
            else if (this.handlers.get(ContactKey.reversed(key)) != null) {
            	
                final n normal = new n(contact.a().a());
                normal.a(-1.0f);
                ok = this.handlers.get(ContactKey.reversed(key)).accept(a.b);
                
            }
            else {
            	
                if (a != null && a.b != null) {
                    ((e)a.b).a(contact);
                }
                
                if (b != null && b.b != null) {
                    ((e)b.b).a(contact);
                }
                
            }
            
            if (!ok) {
                contact.a(false);
            }
        }
    }
    
    @Override
    public void b(final Contact contact) {
        final UserData a = (UserData) contact.b().a.d;
        final UserData b = (UserData) contact.c().a.d;
        if (a != null && a.b != null) {
            ((e)a.b).b(contact);
        }
        if (b != null && b.b != null) {
            ((e)b.b).b(contact);
        }
    }
    
    @Override
    public void a(final Contact contact, final j manifold) {
        final UserData a = (UserData) contact.b().a.d;
        final UserData b = (UserData) contact.c().a.d;
        if (a != null && a.b != null) {
            ((e)a.b).a(contact, manifold);
        }
        if (b != null && b.b != null) {
            ((e)b.b).a(contact, manifold);
        }
    }
    
    @Override
    public void a(final Contact contact, final d impulse) {
        final UserData a = (UserData) contact.b().a.d;
        final UserData b = (UserData) contact.c().a.d;
        if (a != null && a.b != null) {
            ((e)a.b).a(contact, impulse);
        }
        if (b != null && b.b != null) {
            ((e)b.b).a(contact, impulse);
        }
    }
    
    private static final class ContactKey
    {
        private String first;
        private String second;
        
        public static ContactKey of(final String first, final String second) {
            final ContactKey contactKey = new ContactKey();
            contactKey.first = first;
            contactKey.second = second;
            return contactKey;
        }
        
        public static ContactKey reversed(final ContactKey contactKey) {
            final ContactKey swapped = new ContactKey();
            swapped.second = contactKey.first;
            swapped.first = contactKey.second;
            return swapped;
        }
        
        public final boolean equals(final Object o) {
            return o instanceof ContactKey && this.hashCode() == ((ContactKey)o).hashCode();
        }
        
        public final int hashCode() {
            return (this.first + this.second).hashCode();
        }
    }
}
