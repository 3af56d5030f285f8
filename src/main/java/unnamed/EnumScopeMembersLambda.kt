/*
 * Builds the static members of an enum class scope, with the member set chosen by kind.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.DescriptorFactory
import kotlin.reflect.jvm.internal.impl.resolve.scopes.StaticScopeForKotlinEnum

class EnumScopeMembersLambda(
	private val scope: StaticScopeForKotlinEnum,
	private val kind: Int
) {
	operator fun invoke(): List<*> = computeMembers()

	fun computeMembers(): List<*> {
		// Kind 0 yields the valueOf and values methods. Any other kind yields the entries property
		// only when scope.b is true; otherwise it returns an empty list.
		return when (kind) {
			0 -> listOf(
				DescriptorFactory.createEnumValueOfMethod(scope.a),
				DescriptorFactory.createEnumValuesMethod(scope.a)
			)
			else -> if (scope.b) listOfNotNull(DescriptorFactory.createEnumEntriesProperty(scope.a)) else emptyList()
		}    }
}
