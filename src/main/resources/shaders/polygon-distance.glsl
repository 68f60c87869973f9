#version 150
in vec4 v_color;
in vec2 v_texCoords;
uniform sampler2D u_texture;
out vec4 fragColor;

const int POINTS = 4;
const vec2 polygon[POINTS] = vec2[POINTS](vec2(0.2, 0.2), vec2(0.8, 0.25), vec2(0.7, 0.8), vec2(0.25, 0.7));

float segmentDistance(vec2 p, vec2 a, vec2 b) {
	vec2 ab = b - a;
	float t = clamp(dot(p - a, ab) / max(dot(ab, ab), 0.000001), 0.0, 1.0);
	return length(p - (a + ab * t));
}

void main() {
	float d = 1.0;
	for (int i = 0; i < POINTS; i++) {
		d = min(d, segmentDistance(v_texCoords, polygon[i], polygon[(i + 1) % POINTS]));
	}
	vec4 base = v_color * texture(u_texture, v_texCoords);
#ifdef DEBUG
	fragColor = vec4(vec3(clamp(d * 4.0, 0.0, 1.0)), base.a);
#else
	fragColor = vec4(mix(base.rgb, vec3(0.0, 1.0, 0.0), 1.0 - smoothstep(0.0, 0.02, d)), base.a);
#endif
}
