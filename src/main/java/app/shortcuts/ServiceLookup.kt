/*
 * Resolves an OwnerScope from Koin each time it is invoked. It uses the component's own scope when
 * the component is a KoinScopeComponent, and otherwise the Koin root scope.
 */
package app.shortcuts

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
internal class ServiceLookup(
    val component: KoinComponent,
    qualifier: Qualifier?,
    parameters: ParametersDefinition?
) : () -> OwnerScope {

    override fun invoke(): OwnerScope {
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        // The lookup is by type alone, with null for both qualifier and parameters.
        return scope.get(OwnerScope::class, null, null)
    }

}
