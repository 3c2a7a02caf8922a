/*
 * Keeps a set of LauncherBase components and forwards lifecycle calls to the members that
 * implement Startable or Tickable. A component that implements Registrable is handed the registry
 * in onRegistered before it is added to the set. The set is a HashSet, so iteration order is
 * unspecified and adding the same object twice keeps a single entry.
 */
package unnamed;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class ComponentRegistry {
	
	  public final Set components;

	  public ComponentRegistry() {
	    this.components = new HashSet();
	  }

	  public ComponentRegistry(LauncherBase ... components) {
	    this.components = new HashSet();
	    int length = components.length;

	    for(int i = 0; i < length; ++i) {
	      LauncherBase component = components[i];
	      this.register(component);
	    }

	  }

	  public final void register(LauncherBase component) {
	    // onRegistered runs before the add, so it is called again even for a component that is
	    // already in the set.
	    if(component instanceof Registrable) {
	      ((Registrable)component).onRegistered(this);
	    }

	    this.components.add(component);
	  }

	  public final void startAll() {
	    Iterator iterator = this.components.iterator();

	    while(iterator.hasNext()) {
	      LauncherBase component = (LauncherBase)iterator.next();
	      // Components that implement neither Startable nor Tickable stay in the set but are
	      // skipped by all three fan-out loops.
	      if(component instanceof Startable) {
	        ((Startable)component).start2();
	      }
	    }

	  }

	  public final void stopAll() {
	    Iterator iterator = this.components.iterator();

	    while(iterator.hasNext()) {
	      LauncherBase component = (LauncherBase)iterator.next();
	      if(component instanceof Startable) {
	        ((Startable)component).stop();
	      }
	    }

	  }

	  public final void tickAll() {
	    Iterator iterator = this.components.iterator();

	    while(iterator.hasNext()) {
	      LauncherBase component = (LauncherBase)iterator.next();
	      if(component instanceof Tickable) {
	        ((Tickable)component).tick();
	      }
	    }

	  }
	
}
