package app.jallatix

// The viewer code names the map model MindMap/MindNode/MindEdge; these are the same classes.
typealias MindMap = XMindMap
typealias MindNode = XMindNode
typealias MindEdge = XMindEdgePath
