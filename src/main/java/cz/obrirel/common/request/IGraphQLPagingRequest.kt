/*
 * Extends the paging contract with a nullable cursor and edge count.
 */
package cz.obrirel.common.request

interface IGraphQLPagingRequest : IPagingRequest {

    var cursor: String?
    var edgeCount: Int?
}
