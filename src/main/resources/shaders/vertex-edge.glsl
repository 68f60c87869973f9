#version 150
#ifndef VERTEX_COUNT
#define VERTEX_COUNT 10
#endif
in vec4 v_color;
in vec2 v_texCoords;
uniform sampler2D u_texture;
uniform vec3 v_polygon[VERTEX_COUNT];
out vec4 fragColor;

float segmentDistance(vec2 p, vec2 a, vec2 b) {
	vec2 ab = b - a;
	float t = clamp(dot(p - a, ab) / max(dot(ab, ab), 0.000001), 0.0, 1.0);
	return length(p - (a + ab * t));
}

void main() {
	float d = 1.0;
	for (int i = 0; i + 1 < VERTEX_COUNT; i++) {
		d = min(d, segmentDistance(v_texCoords, v_polygon[i].xy, v_polygon[i + 1].xy));
	}
	vec4 base = v_color * texture(u_texture, v_texCoords);
#ifdef DEBUG
	fragColor = vec4(vec3(clamp(d * 4.0, 0.0, 1.0)), base.a);
#else
	fragColor = mix(base, vec4(1.0, 0.0, 0.0, 1.0), 1.0 - smoothstep(0.0, 0.01, d));
#endif
}
