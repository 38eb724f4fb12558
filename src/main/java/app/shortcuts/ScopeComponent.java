package app.shortcuts;

import org.koin.core.component.KoinScopeComponent;

/** Something with a Koin scope of its own, which its lookups resolve from. */
public interface ScopeComponent extends KoinScopeComponent {
}
