#version 150
in vec4 v_color;
in vec2 v_texCoords;
uniform sampler2D u_texture;
uniform vec3 v_polygon1[VERTEX_COUNT1];
uniform vec3 v_polygon2[VERTEX_COUNT2];
out vec4 fragColor;

float segmentDistance(vec2 p, vec2 a, vec2 b) {
	vec2 ab = b - a;
	float t = clamp(dot(p - a, ab) / max(dot(ab, ab), 0.000001), 0.0, 1.0);
	return length(p - (a + ab * t));
}

void main() {
	float d1 = 1.0;
	for (int i = 0; i < VERTEX_COUNT1; i++) {
		d1 = min(d1, segmentDistance(v_texCoords, v_polygon1[i].xy, v_polygon1[(i + 1) % VERTEX_COUNT1].xy));
	}
	float d2 = 1.0;
	for (int i = 0; i < VERTEX_COUNT2; i++) {
		d2 = min(d2, segmentDistance(v_texCoords, v_polygon2[i].xy, v_polygon2[(i + 1) % VERTEX_COUNT2].xy));
	}
	vec4 base = v_color * texture(u_texture, v_texCoords);
#ifdef DEBUG
	fragColor = vec4(clamp(d1 * 4.0, 0.0, 1.0), clamp(d2 * 4.0, 0.0, 1.0), 0.0, base.a);
#else
	vec4 edged = mix(base, vec4(1.0, 0.0, 0.0, 1.0), 1.0 - smoothstep(0.0, 0.01, d1));
	fragColor = mix(edged, vec4(0.0, 0.0, 1.0, 1.0), 1.0 - smoothstep(0.0, 0.01, d2));
#endif
}
